/*
 * Reads the common info of an Astral cash register through the driver that KkmTask supplies; any
 * other driver type raises an exception.
 */
package com.melrinia.cashdesk.mobile.views.tasks.astral;

import com.melrinia.cashdesk.hardware.astral.pojo.response.GetCommonInfoResponse;
import com.melrinia.cashdesk.mobile.kkt.api.KktDriver;
import com.melrinia.cashdesk.mobile.kkt.astral.AstralKkt;
import com.melrinia.cashdesk.mobile.views.tasks.KkmTask;

import lombok.SneakyThrows;

public class AstralCommonInfoTask extends KkmTask {

    public AstralCommonInfoTask(String kkmId) {
        super(kkmId);
    }

    @Override
    public Object execute(KktDriver kkm) {
        return fetchCommonInfo(kkm);
    }

    @SneakyThrows
    public GetCommonInfoResponse fetchCommonInfo(KktDriver kkm) {
        if (!(kkm instanceof AstralKkt)) {
            throw new Exception("Поддерживается только АСТРАЛ");
        }

        AstralKkt k = (AstralKkt) kkm;

        return k.getCommonInfo();
    }
}

/*
 * Request carrying a playing time, a silence time and a repeat count. parse turns the reply JSON
 * into BeepResponse via Gson.
 */
package com.melrinia.cashdesk.hardware.astral.pojo.request;

import com.melrinia.cashdesk.hardware.astral.pojo.response.BeepResponse;
import com.google.gson.Gson;

public class Beep extends AbstractRequest<BeepResponse> {

    private Integer playingTime;

    private Integer silenceTime;

    private Integer repeatCount;

    /**
     * The implicit super() call sets command to "Beep" and leaves sessionKey null; all three
     * values may be null and no range is checked.
     */
    public Beep(Integer playingTime, Integer silenceTime, Integer repeatCount) {
        this.playingTime = playingTime;
        this.silenceTime = silenceTime;
        this.repeatCount = repeatCount;
    }

    /**
     * Same Gson decoding as the other requests, typed to BeepResponse.
     */
    @Override
    public BeepResponse parse(Gson gson, String json) {
        return gson.fromJson(json, BeepResponse.class);
    }

    public Integer getPlayingTime() {
        return playingTime;
    }

    public void setPlayingTime(Integer playingTime) {
        this.playingTime = playingTime;
    }

    public Integer getSilenceTime() {
        return silenceTime;
    }

    public void setSilenceTime(Integer silenceTime) {
        this.silenceTime = silenceTime;
    }

    public Integer getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(Integer repeatCount) {
        this.repeatCount = repeatCount;
    }
}

/*
 * Base for device parameters, each identified by the tag and length of a Parameter constant.
 * Subclasses turn a value into bytes with toBytes and fill it from a stream with readValue.
 */
package com.melrinia.cashdesk.hardware.incotex.parameter;

import com.melrinia.cashdesk.hardware.incotex.enums.Parameter;

import java.io.ByteArrayInputStream;

public abstract class BaseParameter {
  private Parameter parameter;

  protected BaseParameter(Parameter parameter) {
    this.parameter = parameter;
  }

  public int getTag() {
    return parameter.tag;
  }

  /**
   * Subclasses whose value size varies, such as OfdIpAddress, override this.
   */
  public int getLength() {
    return parameter.length;
  }

  public abstract byte[] toBytes();

  public abstract void readValue(long length, ByteArrayInputStream value);
}

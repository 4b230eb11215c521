/*
 * Checked IOException type for JSON parse errors, built from a message, a cause or both.
 */
package com.pelmevo.gamesdk.json.stream;

import java.io.IOException;

/**
 * json解析异常
 */
public final class JsonException extends IOException {
  private static final long serialVersionUID = 1L;

  public JsonException(String message) {
    super(message);
  }

  public JsonException(String message, Throwable cause) {
    super(message);
    initCause(cause);
  }

  /**
   * The message stays null here, since initCause sets only the cause.
   */
  public JsonException(Throwable cause) {
    initCause(cause);
  }
}

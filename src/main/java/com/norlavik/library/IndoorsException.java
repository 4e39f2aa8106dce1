/*
 * Wraps an ErrorCode in a checked exception whose message is the code's text. Callers branch on
 * getErrorCode(), while logs and getMessage() show the text.
 */
package com.norlavik.library;

/**
 * An error of the SDK. Its error code says what went wrong and gives the message to show.
 */
public class IndoorsException extends Exception {

  /**
   * The order of the constants is part of the reply protocol. IndoorsBridgeUtil turns reply arg2
   * into values()[arg2 - 1], so arg2 1 is API_KEY_REFUSED and arg2 4 is SERVICE_UNAVAILABLE.
   * Reordering or inserting constants changes what each reply means.
   */
  public enum ErrorCode {
    API_KEY_REFUSED("The API key was refused by the server."),
    REQUEST_REFUSED("The server refused the request."),
    BUILDING_NOT_FOUND("The building is not in the cache."),
    SERVICE_UNAVAILABLE("The location service could not be reached.");

    private final String errorMessage;

    ErrorCode(String errorMessage) {
      this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
      return errorMessage;
    }
  }

  private final ErrorCode errorCode;

  public IndoorsException(ErrorCode errorCode) {
    super(errorCode.getErrorMessage());
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}

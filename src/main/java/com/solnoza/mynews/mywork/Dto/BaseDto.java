/*
 * Holds a code and a message, both strings, so a code is compared as text, not as a number.
 */
package com.solnoza.mynews.mywork.Dto;

public class BaseDto {

    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

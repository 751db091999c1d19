/*
 * Holds a list of DavDto results next to two strings, _key and _token. Each is a public field that
 * also has a plain getter and setter, and Serializable lets instances go through Java
 * serialization.
 */
package com.solnoza.mynews.mywork.Data;

import com.solnoza.mynews.mywork.Dto.DavDto;
import java.io.Serializable;
import java.util.List;

public class DaVData implements Serializable {

    public String _key;
    public String _token;
    public List<DavDto> result;

    public List<DavDto> getResult() {
        return result;
    }

    public String get_key() {
        return _key;
    }

    public String get_token() {
        return _token;
    }

    public void setResult(List<DavDto> result) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // through getResult.
        this.result = result;
    }

    public void set_key(String _key) {
        this._key = _key;
    }

    public void set_token(String _token) {
        this._token = _token;
    }

}

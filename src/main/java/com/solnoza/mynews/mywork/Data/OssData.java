/*
 * Declares an empty nested Data class; neither class holds any state.
 */
package com.solnoza.mynews.mywork.Data;

import java.io.Serializable;

public class OssData implements Serializable {

    public static class Data implements Serializable {

    }
}

package com.solnoza.mynews.mywork.message;

public class WebRefreshSuccess {
}

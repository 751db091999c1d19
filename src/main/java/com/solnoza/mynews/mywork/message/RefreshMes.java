package com.solnoza.mynews.mywork.message;

public class RefreshMes {
}

package com.solnoza.mynews.mywork.message;

public class PasswordSuccess {
}

/*
 * Keeps one activity record as plain data: identifiers, text, price and person counts, start, end
 * and creation times as strings, status codes, and invoice and order details. Every field is
 * public and also has a matching getter and setter, so reading or writing through either path
 * touches the same value. Nothing checks or converts input. A new instance starts with 0 in each
 * int and null in each String.
 */
package com.solnoza.mynews.mywork.Dto;

public class LeadActivityDto {

    /**
     * activityId and id are separate int fields; setting one leaves the other unchanged.
     */
    public int activityId;
    public String address;
    public int columnId;
    public String content;
    public int price;
    public int person;
    public int id;
    public int status;
    /**
     * Times are stored as the raw strings given, so any format check or comparison must happen
     * wherever they are parsed.
     */
    public String startTime;
    public String imageUrl;
    public String directSeedUrl;
    public String title;
    public String creatTime;
    /**
     * isCollect, isBuy and orderStatus are ints rather than booleans, so any int can be stored;
     * the class does not limit them to a set of values.
     */
    public int isCollect;
    public int isBuy;
    public int orderStatus;

    /**
     * The fields from here down cover type, end time and the invoice and order data, and follow
     * the same public-field and accessor pattern as those above.
     */
    public int type;
    public String endTime;
    public String invoiceTitle;
    /**
     * orderId and createResId are Strings while activityId and id are ints, so identifiers of the
     * two kinds cannot be exchanged without conversion.
     */
    public String orderId;
    public String createResId;
    public String invoiceTaxNumber;
    public String invoicePhone;
    public String imageUrlNext;
    public String invoiceMail;
    public int invoiceStatus;
    public String createResToken;

    public int getActivityId() {
        return activityId;
    }

    public String getAddress() {
        return address;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getContent() {
        return content;
    }

    public int getPrice() {
        return price;
    }

    public int getPerson() {
        return person;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDirectSeedUrl() {
        return directSeedUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getType() {
        return type;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getCreateResId() {
        return createResId;
    }

    public String getInvoiceTaxNumber() {
        return invoiceTaxNumber;
    }

    public String getInvoicePhone() {
        return invoicePhone;
    }

    public String getImageUrlNext() {
        return imageUrlNext;
    }

    public String getInvoiceMail() {
        return invoiceMail;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getCreateResToken() {
        return createResToken;
    }

    /**
     * Setters assign the argument directly with no validation, so negative prices or counts and
     * null strings are stored as given.
     */
    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPerson(int person) {
        this.person = person;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDirectSeedUrl(String directSeedUrl) {
        this.directSeedUrl = directSeedUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The accessor names follow the field spelling creatTime, so callers must use getCreatTime and
     * setCreatTime.
     */
    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCreateResId(String createResId) {
        this.createResId = createResId;
    }

    public void setInvoiceTaxNumber(String invoiceTaxNumber) {
        this.invoiceTaxNumber = invoiceTaxNumber;
    }

    public void setInvoicePhone(String invoicePhone) {
        this.invoicePhone = invoicePhone;
    }

    public void setImageUrlNext(String imageUrlNext) {
        this.imageUrlNext = imageUrlNext;
    }

    public void setInvoiceMail(String invoiceMail) {
        this.invoiceMail = invoiceMail;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    /**
     * Like the other setters, this stores the value unchanged, and the token stays readable as a
     * plain public String.
     */
    public void setCreateResToken(String createResToken) {
        this.createResToken = createResToken;
    }
}

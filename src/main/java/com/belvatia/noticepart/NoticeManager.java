/*
 * Declares an empty public class that has no fields or methods.
 */
package com.belvatia.noticepart;

public class NoticeManager {

}

package com.belvatia.sendpart;

/**
 * Adds nothing to SendProperty; its distinct type selects the other getInstance overload.
 */
public class SendPropertyCompatibleOld extends SendProperty {

}

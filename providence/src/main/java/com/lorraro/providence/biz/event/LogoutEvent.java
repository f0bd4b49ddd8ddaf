/*
 * Empty marker type; carries no data, its type alone signals a logout.
 */
package com.lorraro.providence.biz.event;

public class LogoutEvent {
}

package com.zentalor.expertmeet.model;

/**
 * 注册返回
 */
public class RegistData {
}

package com.lorraro.providence.model;

/**
 * 空对象
 */
public class Empty {
}

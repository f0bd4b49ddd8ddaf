/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.lorraro.providence.model;

public class ShopDetailBus {
}

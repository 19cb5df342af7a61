/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.norribex.leyuobject;

public class UpdateMomentEvent {

}

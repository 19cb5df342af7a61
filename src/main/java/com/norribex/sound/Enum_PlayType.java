package com.norribex.sound;

public enum Enum_PlayType {
 body,//体温
 Surface;//物表温
}

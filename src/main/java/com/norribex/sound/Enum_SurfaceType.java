package com.norribex.sound;

public enum Enum_SurfaceType {
  Bottles,//奶瓶
  ShowerWater,//洗澡水
  ShowerRoom,//澡间
  BabyBed;//婴儿床
}

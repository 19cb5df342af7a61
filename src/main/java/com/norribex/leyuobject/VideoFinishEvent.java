package com.norribex.leyuobject;

/**
 * 视频刷新事件
 * **/
public class VideoFinishEvent {

}

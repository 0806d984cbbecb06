package com.norsanor.agencymanager.framwork.utils;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds two Integer-keyed maps, one of TextViews and one of ImageViews; the getters return the
 * held maps as set.
 */
public class SerializableMap implements Serializable {
  private Map<Integer,TextView> mapTv;

  private  Map<Integer, ImageView> mapImg;

  public Map<Integer, TextView> getMap() {
    return mapTv;
  }
  public void setMap(Map<Integer, TextView> mapTv) {
    this.mapTv = mapTv;
  }

  public Map<Integer, ImageView> getMapImg() {
    return mapImg;
  }

  public void setMapImg(Map<Integer, ImageView> mamImg) {
    this.mapImg = mamImg;
  }

}

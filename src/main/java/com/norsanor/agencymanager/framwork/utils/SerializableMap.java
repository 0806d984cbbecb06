package com.norsanor.agencymanager.framwork.utils;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds two Integer-keyed maps, one of TextViews and one of ImageViews; the getters return the
 * held maps as set. Views cannot be serialized, so the maps are left out when an instance is:
 * a serialized copy holds null maps.
 */
public class SerializableMap implements Serializable {
  private transient Map<Integer,TextView> mapTv;

  private transient Map<Integer, ImageView> mapImg;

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

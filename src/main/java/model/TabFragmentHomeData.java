/*
 * Serializable record of an int image, display name, key name and color string, set by the
 * constructor and read through getters.
 */
package model;

import java.io.Serializable;

public class TabFragmentHomeData implements Serializable {
  int image;
  String StrDisplayName;
  String StrKeyName;
  String color;


  /**
   * Arguments are stored as given, with no null or range checks.
   */
  public TabFragmentHomeData(int image,String strDisplayName,String strKeyName,String color){

    this.image=image;
    this.StrDisplayName=strDisplayName;
    this.StrKeyName=strKeyName;
    this.color=color;
  }

  public int getImage() {
    return image;
  }



  public String getStrDisplayName() {
    return StrDisplayName;
  }

  public String getStrKeyName() {
    return StrKeyName;
  }

  public String getColor() {
    return color;
  }
}

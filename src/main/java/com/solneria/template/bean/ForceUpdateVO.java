/*
 * Holds a single version string, set and read through one accessor pair.
 */
package com.solneria.template.bean;

public class ForceUpdateVO {

  private String version;

  public String getVersion() {
    return version;
  }

  public void setVersion(String versionNum) {
    this.version = versionNum;
  }
}

/*
 * Holds a server's IP, MAC and numeric id in final fields; the MAC constructor derives the id from
 * the MAC, the other two leave the MAC as MacAddress.Nil, and Nil uses an empty IP with id -1.
 */
package com.cyverel.jbas.system;

import com.cyverel.tiopro.remote.model.MacAddress;

public class ServerInfo {
  public static final ServerInfo Nil = new ServerInfo("", -1);
  public final String ip;
  public final MacAddress mac;
  public final int mcId;

  public ServerInfo(String ip) {
    this.ip = ip;
    mcId = 0;
    mac = MacAddress.Nil;
  }

  public ServerInfo(String ip, int mcId) {
    this.ip = ip;
    this.mcId = mcId;
    mac = MacAddress.Nil;
  }

  public ServerInfo(String ip, MacAddress mac) {
    this.ip = ip;
    this.mac = mac;
    mcId = mac.toBasId();
  }
}

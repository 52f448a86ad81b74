/*
 * Stand-in for the outside library com.myjavatools.lib, which no registry serves: the one member
 * of its Tools class that the installer calls, written from that call.
 */
package com.myjavatools.lib;

import java.io.IOException;

public class Tools {

  /**
   * Runs the command line, split on white space, and waits for it. True when it exits with
   * status 0; false otherwise, also when it cannot be started.
   */
  public static boolean runCommand(String command) {
    try {
      Process process = new ProcessBuilder(command.trim().split("\\s+")).inheritIO().start();
      return process.waitFor() == 0;
    } catch (IOException e) {
      return false;
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return false;
    }
  }
}

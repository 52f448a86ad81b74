/*
 * Stand-in for the outside library com.myjavatools.lib, which no registry serves: the one member
 * of its Files class that the installer calls, written from that call.
 */
package com.myjavatools.lib;

import java.io.File;
import java.io.IOException;
import java.nio.file.StandardCopyOption;

public class Files {

  /**
   * Copies the file or folder what, with all that is under it, from folder from into folder to,
   * making folders as needed. False when what is not in from or any part fails to copy.
   */
  public static boolean copy(String from, String to, String what) {
    File source = new File(from, what);
    return source.exists() && copyTree(source, new File(to, what));
  }

  private static boolean copyTree(File source, File target) {
    if (source.isDirectory()) {
      String[] names = source.list();
      if (names == null || !(target.isDirectory() || target.mkdirs())) {
        return false;
      }
      boolean ok = true;
      for (String name : names) {
        ok &= copyTree(new File(source, name), new File(target, name));
      }
      return ok;
    }
    File parent = target.getParentFile();
    if (parent != null && !(parent.isDirectory() || parent.mkdirs())) {
      return false;
    }
    try {
      java.nio.file.Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return true;
    } catch (IOException e) {
      return false;
    }
  }
}

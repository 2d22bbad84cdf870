package com.valdania.Shot.zip;

import java.io.IOException;

/**
 * This exception is thrown for Zip-method errors. 
 * 
 *       申明一个异常
 * 
 */
public class ZipException extends IOException {
  /**
   * Package-private, so only classes in com.valdania.Shot.zip can throw it. Other callers catch it as
   * IOException.
   */
  ZipException(String str) {
    super(str);
  }
}

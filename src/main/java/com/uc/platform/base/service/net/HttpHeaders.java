/*
 * Ordered list of name/value headers whose names are matched ignoring case. By default add
 * replaces the value of the first header with the same name, in place; with replaceExisted false
 * it appends a duplicate. removeHeaders drops every match, and iterator hands each pair to a
 * HeaderIter in insertion order.
 */
package com.uc.platform.base.service.net;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HttpHeaders {
  /**
   * allHeaders returns this list itself, so a caller's changes to it change these headers.
   */
  private List<HttpHeader> mHeaders = new LinkedList<>();

  /** 默认替换已存在的同名头 */
  public void add(String key, String value) {
    add(key, value, true);
  }

  /**
   * replaceExisted为true时，若已存在同名头（忽略大小写）则只替换其值，否则追加新头
   */
  public void add(String key, String value, boolean replaceExisted) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    // A null value is stored as "", so headers added through this method never hold a null value.
    if (value == null) {
      value = "";
    }
    if (replaceExisted) {
      // Only the first match is updated, and it keeps its original spelling. For example,
      // add("Accept","a",false), add("accept","b",false), add("ACCEPT","c") leaves Accept=c and
      // accept=b.
      HttpHeader item = find(key);
      if (item != null) {
        item.setValue(value);
        return;
      }
    }
    HttpHeader item = new HttpHeader(key, value);
    mHeaders.add(item);
  }

  public List<HttpHeader> allHeaders() {
    return mHeaders;
  }

  public void clear() {
    mHeaders.clear();
  }

  public HttpHeader find(String name) {
    if (TextUtils.isEmpty(name)) {
      return null;
    }
    for (HttpHeader item : mHeaders) {
      if (item.getName().equalsIgnoreCase(name)) {
        return item;
      }
    }
    return null;
  }

  /**
   * Walks the list with a callback for each header. Calling removeHeaders, or an add that appends,
   * from inside header() can throw ConcurrentModificationException.
   */
  public void iterator(HeaderIter iter) {
    for (HttpHeader item : mHeaders) {
      iter.header(item.getName(), item.getValue());
    }
  }

  public void removeHeaders(String key) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    // An explicit Iterator allows matches to be removed during the walk, so every match is
    // removed, not only the first.
    Iterator<HttpHeader> it = mHeaders.iterator();
    while (it.hasNext()) {
      HttpHeader item = it.next();
      if (item.getName().equalsIgnoreCase(key)) {
        it.remove();
      }
    }
  }

  public interface HeaderIter {
    void header(String name, String value);
  }
}

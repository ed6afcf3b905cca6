/*
 * Empty marker type bounding what the service registry can hold.
 */
package com.uc.platform.base.service;

public interface IService {
}

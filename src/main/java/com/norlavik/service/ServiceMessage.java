/*
 * Each constant's code is its ordinal, so REGISTER_CLIENT is 0, BUILDING 18 and NOT_READY 23.
 * Inserting, removing or reordering constants changes the code of every later one, so a message
 * built with one order is read as a different message with another.
 */
package com.norlavik.service;

/**
 * The messages between the LocationService and its clients, as Message.what = ordinal(). A
 * message's value travels in its data under the message's name.
 */
public enum ServiceMessage {
  // from clients
  REGISTER_CLIENT,
  UNREGISTER_CLIENT,
  API_KEY,
  GET_CACHED_BUILDINGS,
  GET_ONLINE_BUILDINGS,
  LOAD_BUILDING,
  REGISTER_LOCATION_LISTENER,
  UNREGISTER_LOCATION_LISTENER,
  LOCALIZATION_PARAMETERS,
  DUTY_CYCLE,
  EVALUATION_MODE,
  PREDEFINED_ROUTE_SNAPPING,
  ROUTE_SNAPPING,
  PROXIMITY,
  USE_SENSORS,
  DISABLE_BACKGROUND_DOWNLOAD,
  BLUETOOTH_SCAN_MODE,
  RESET_TO_FACTORY_DEFAULT,
  // to location listeners
  BUILDING,
  LOCATION,
  ACCURACY,
  ZONES,
  ORIENTATION,
  NOT_READY
}

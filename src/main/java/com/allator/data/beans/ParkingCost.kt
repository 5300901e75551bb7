/*
 * An empty class: it declares no fields or members.
 */
package com.allator.data.beans

class ParkingCost

package com.allator.data.beans

/**
 * Which floors of a mall's map have been loaded; kept in the preferences (LocalRepo).
 */
class MapValidator(var mallId: Int = 0, var floors: MutableList<Int> = mutableListOf())

/*
 * An empty class: it declares no fields, members or constructor parameters.
 */
package com.allator.data.beans

class AvailableMall

/*
 * Declares VirtualReceipt, a class with no properties or methods.
 */
package com.allator.data.beans

class VirtualReceipt

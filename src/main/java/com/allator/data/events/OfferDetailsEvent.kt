/*
 * Wraps loaded OfferDetails for EventBus subscribers after VmOffer's backend load.
 */
package com.allator.data.events

import com.allator.data.beans.OfferDetails

class OfferDetailsEvent(@JvmField val offerDetails: OfferDetails)

package com.allator.data.beans

/**
 * The mall's service texts and links.
 */
class ServiceData {
    var about: String? = null
    var aboutClub: String? = null
    var rulesLink: String? = null
    // Bonus points for confirming an e-mail, as text ("0" when none).
    var bonusEmail: String? = null
}

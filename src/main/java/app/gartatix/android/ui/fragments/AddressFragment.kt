/*
 * Declares no members; everything comes from TitledScreenFragment, given "Address".
 */
package app.gartatix.android.ui.fragments

class AddressFragment : TitledScreenFragment("Address")

/*
 * Declares no members; everything comes from TitledScreenFragment, given "Billing Details".
 */
package app.gartatix.android.ui.fragments

class BillingDetailsFragment : TitledScreenFragment("Billing Details")

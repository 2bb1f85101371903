/*
 * Declares no members; everything comes from TitledScreenFragment, given "Checkout Field Editor".
 */
package app.gartatix.android.ui.fragments

class CheckoutFieldEditorFragment : TitledScreenFragment("Checkout Field Editor")

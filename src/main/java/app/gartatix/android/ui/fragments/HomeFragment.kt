/*
 * No members of its own; TitledScreenFragment gets "Home" and false.
 */
package app.gartatix.android.ui.fragments

class HomeFragment : TitledScreenFragment("Home", false)

// Stand-in for the base library's title-bar listener (not served here).
package com.appmysite.baselibrary.titlebar

interface AMSTitleBarListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)

    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {}
}

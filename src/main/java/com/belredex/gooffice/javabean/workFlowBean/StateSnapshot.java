/*
 * Copies a circle shape's position and size when it is constructed, and restore() writes those
 * four values back onto the same shape. Any changes made to them after the snapshot are lost.
 */
package com.belredex.gooffice.javabean.workFlowBean;

class StateSnapshot extends NodeCommand {
    CircleShape owner;
    int savedPosX;
    int savedPosY;
    int savedWidth;
    int savedHeight;

    public StateSnapshot(CircleShape owner) {
        super(owner);
        this.owner = owner;
        this.savedPosX = this.owner.posX;
        this.savedPosY = this.owner.posY;
        this.savedWidth = this.owner.width;
        this.savedHeight = this.owner.height;
    }

    public void restore() {
        this.owner.posX = this.savedPosX;
        this.owner.posY = this.savedPosY;
        this.owner.height = this.savedHeight;
        this.owner.width = this.savedWidth;
    }
}

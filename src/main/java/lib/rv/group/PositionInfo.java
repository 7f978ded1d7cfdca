package lib.rv.group;

/**
 * What an adapter position stands for: its group's position (-1 when none) and model.
 */
public class PositionInfo<G, C> {
    private int groupPosition = -1;
    private G groupModel;

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public G getGroupModel() {
        return groupModel;
    }

    public void setGroupModel(G groupModel) {
        this.groupModel = groupModel;
    }
}

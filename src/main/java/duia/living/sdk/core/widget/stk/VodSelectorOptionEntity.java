package duia.living.sdk.core.widget.stk;

import duia.living.sdk.core.model.VodSTKEntity;

/**
 * One option row of a choice question, with whether the student picked it.
 */
public class VodSelectorOptionEntity {

    public boolean selected;
    private VodSTKEntity.Option option;

    public VodSelectorOptionEntity(VodSTKEntity.Option option) {
        this.option = option;
    }

    public VodSTKEntity.Option getOption() {
        return option;
    }
}

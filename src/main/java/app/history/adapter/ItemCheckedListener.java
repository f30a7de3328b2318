/*
 * Keeps HistoryEditAdapter's selectedPositions in step with one translation row's checkbox, for
 * the position fixed when that row was bound.
 */
package app.history.adapter;

import android.widget.CompoundButton;

public class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final HistoryEditAdapter.TranslationHolder holder;
    public final int position;

    public ItemCheckedListener(HistoryEditAdapter.TranslationHolder holder,
                               int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking finds the first matching entry and removes it by index with remove(int), then
        // stops; e.g. [2, 5] with position 5 becomes [2].
        if(!isChecked){
            for(int i = 0;i<holder.adapter.selectedPositions.size();i++){
                if(holder.adapter.selectedPositions.get(i) == position){
                    holder.adapter.selectedPositions.remove(i);
                    return;
                }
            }
        }
        else if(!holder.adapter.selectedPositions.contains(position)){
            // Checking adds the position only if it is absent, so it is never listed twice.
            holder.adapter.selectedPositions.add(position);
        }
    }
}

/*
 * Declares four callbacks that each implementing view must provide.
 */
package com.norvevex.mcdonaldsbr.helper;

public interface VCycleLife {

    public void onBack();

    public void onDestroy();

    public void onRepeat();

    public void updateLoading();
	
}

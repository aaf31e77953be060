package com.elriren.particle.targeting;

/**
 * Adds nothing to TargetSelector; targeting goes through its static selectTarget.
 */
public final class NearestTargetSelector extends TargetSelector {
	
}

package com.belsarex.framework;

/**
 * Water particle pool of stage 25. The stage only declares a field of this type and never makes
 * or draws one, so the class has no members.
 */
public class ParticleSystem_water {
}

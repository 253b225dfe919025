// Stand-in for Bloom's particle shape distributor base type (shapes are not drawn).
package me.samlss.bloom.shape.distributor;

public abstract class ParticleShapeDistributor {
}

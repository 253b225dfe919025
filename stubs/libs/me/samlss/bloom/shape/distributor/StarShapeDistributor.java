// Stand-in for Bloom's star particle shapes (not drawn).
package me.samlss.bloom.shape.distributor;

public class StarShapeDistributor extends ParticleShapeDistributor {
}

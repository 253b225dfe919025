// Stand-in for Bloom's circle particle shapes (not drawn).
package me.samlss.bloom.shape.distributor;

public class CircleShapeDistributor extends ParticleShapeDistributor {
}

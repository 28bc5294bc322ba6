/*
 * Unit checks of engine parts: box and circle collision, the scene's deferred adding and removing
 * of objects, and the LinkedHead and LinkedNode list. The box and circle helpers build active
 * shapes at a position, and each collision check pairs a case just inside contact with one just
 * outside. Counted records how often the scene updates and draws it. The list tests check size,
 * order, parent links, and both next and previous links after each kind of removal.
 */
package renverix.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	/**
	 * Builds a box centred at x, y with the given half extents. It is made active because inactive
	 * shapes are expected never to collide.
	 */
	private static CollisionBox box(float x, float y, int halfX, int halfY) {
		CollisionBox box = new CollisionBox();
		box.setPosition(new Vector2f(x, y));
		box.xHalfExtent = halfX;
		box.yHalfExtent = halfY;
		box.SetActive(true);
		return box;
	}

	private static CollisionCircle circle(float x, float y, float radius) {
		CollisionCircle circle = new CollisionCircle();
		circle.setPosition(x, y);
		circle.SetRadius(radius);
		circle.SetActive(true);
		return circle;
	}

	@Test
	public void collisionsBetweenBoxesAndCircles() {
		// The half extents sum to 5 + 5 = 10, so centres 9 apart overlap and centres 11 apart do
		// not. The same holds along y.
		assertTrue(box(0, 0, 5, 5).colliding(box(9, 0, 5, 5)));
		assertFalse(box(0, 0, 5, 5).colliding(box(11, 0, 5, 5)));
		assertFalse(box(0, 0, 5, 5).colliding(box(0, -11, 5, 5)));

		// The radii sum to 3 + 3 = 6. Centres 5 apart collide, while 6 apart, exactly touching,
		// does not count.
		assertTrue(circle(0, 0, 3).colliding(circle(5, 0, 3)));
		assertFalse(circle(0, 0, 3).colliding(circle(6, 0, 3)));

		// The box edge is at x = 5. A circle at 7 with radius 3 reaches 4 and overlaps; one at 9
		// reaches only 6 and does not. Both argument orders are checked.
		assertTrue(box(0, 0, 5, 5).colliding(circle(7, 0, 3)));
		assertFalse(box(0, 0, 5, 5).colliding(circle(9, 0, 3)));
		assertTrue(circle(7, 0, 3).colliding(box(0, 0, 5, 5)));
		assertFalse(circle(0, 9, 3).colliding(box(0, 0, 5, 5)));

		// An inactive shape collides with nothing, whichever side of the call it is on.
		CollisionBox inactive = box(0, 0, 5, 5);
		inactive.SetActive(false);
		assertFalse(inactive.colliding(box(0, 0, 5, 5)));
		assertFalse(box(0, 0, 5, 5).colliding(inactive));
		assertFalse(circle(0, 0, 5).colliding(inactive));
	}

	@Test
	public void circleInsideARect() {
		Rect rect = new Rect(0, 0, 100, 100);
		// The circle must lie wholly inside the rect. At x = 95 with radius 10 it crosses the
		// right edge at 100.
		assertTrue(circle(50, 50, 10).colliding(rect));
		assertFalse(circle(95, 50, 10).colliding(rect));
		CollisionCircle inactive = circle(50, 50, 10);
		inactive.SetActive(false);
		assertFalse(inactive.colliding(rect));
		// A 3-4-5 triangle: the point (3, 4) lies 5 from the origin.
		assertEquals(5f, circle(3, 4, 1).distance(0, 0), 0.0001f);
	}

	/** Counts its updates and draws. */
	private static class Counted extends SceneObject {
		int updates, draws;

		Counted(boolean active, boolean visible) {
			setIsActive(active);
			setIsVisible(visible);
		}

		@Override
		public void Update(double deltaTime) {
			updates++;
			// Moving x by deltaTime lets the test see that the scene passed its delta through; an
			// update of 2 moves x from 0 to 2.
			setPosition(new Vector2f(getPositionX() + (float) deltaTime, getPositionY()));
		}

		@Override
		public void Draw() {
			draws++;
		}
	}

	@Test
	public void sceneAddsAndRemovesAtTheNextUpdateAndRunsOnlyLiveObjects() {
		Scene scene = new Scene();
		Counted active = new Counted(true, true), asleep = new Counted(false, false);
		scene.AddSceneObject(active);
		scene.AddSceneObject(asleep);
		// Added objects are queued and only appear in sceneObjects at the next Update.
		assertTrue(scene.sceneObjects.isEmpty());
		scene.Update(2);
		scene.Draw();
		assertEquals(2, scene.sceneObjects.size());
		assertEquals(1, active.updates);
		assertEquals(1, active.draws);
		// An inactive, invisible object is neither updated nor drawn.
		assertEquals(0, asleep.updates);
		assertEquals(0, asleep.draws);
		assertEquals(2f, active.getPosition().x, 0f);

		// Removal is also deferred. The object stays listed until the next Update, which then
		// skips it and drops it.
		scene.RemoveSceneObject(active);
		assertEquals(2, scene.sceneObjects.size());
		scene.Update(1);
		assertEquals(1, active.updates);
		assertEquals(1, scene.sceneObjects.size());
	}

	@Test
	public void linkedListAddsGetsAndRemoves() {
		LinkedHead list = new LinkedHead();
		LinkedNode b = new LinkedNode("b"), c = new LinkedNode("c"), d = new LinkedNode("d"), a = new LinkedNode("a");
		list.addLast(b);
		// c already links to d, so adding c brings d along. The list then has 4 nodes, ends at d,
		// and d takes the list as its parent.
		c.next = d;
		list.addLast(c);
		list.addFirst(a);
		assertEquals(4, list.getSize());
		assertSame(a, list.getFirst());
		assertSame(d, list.getLast());
		assertSame(list, d.parent);
		assertEquals("c", list.get(2).data);
		// Index 5 is past the end, so get returns null.
		assertNull(list.get(5));

		assertSame(b, list.remove(1));
		assertEquals(3, list.getSize());
		assertSame(c, list.get(1));
		// Removing by node also clears that node's parent.
		list.remove(c);
		assertEquals(2, list.getSize());
		assertSame(d, list.get(1));
		assertNull(c.parent);

		LinkedHead chain = new LinkedHead();
		LinkedNode[] nodes = { new LinkedNode(1), new LinkedNode(2), new LinkedNode(3), new LinkedNode(4) };
		for (LinkedNode node : nodes)
			chain.addLast(node);
		// removeFrom with a node drops that node and every node after it, so 4 nodes become 2, and
		// from the first node the list becomes empty.
		chain.removeFrom(nodes[2]);
		assertEquals(2, chain.getSize());
		assertSame(nodes[1], chain.getLast());
		assertNull(nodes[3].parent);
		chain.removeFrom(nodes[0]);
		assertEquals(0, chain.getSize());
		assertNull(chain.getFirst());
	}

	private static LinkedHead listOf(LinkedNode... nodes) {
		LinkedHead list = new LinkedHead();
		for (LinkedNode node : nodes)
			list.addLast(node);
		return list;
	}

	@Test
	public void linkedListRemovalsByIndexKeepBothDirectionsLinked() {
		// Removing from an empty list returns null, both by index and with removeFrom.
		assertNull(new LinkedHead().remove(0));
		assertNull(new LinkedHead().removeFrom(0));

		LinkedNode a = new LinkedNode("a"), b = new LinkedNode("b"), c = new LinkedNode("c"), d = new LinkedNode("d");
		LinkedHead list = listOf(a, b, c, d);
		assertNull(list.remove(4));
		assertSame(b, list.remove(1));
		// Once b is removed, c's previous link skips straight to a.
		assertSame(a, c.previous);
		assertSame(d, list.remove(2));
		assertNull(c.next);
		assertSame(a, list.remove(0));
		// After the first node is removed, the head itself becomes the previous link of the new
		// first node.
		assertSame(list, c.previous);
		assertSame(c, list.remove(0));
		assertNull(list.getLast());
		assertEquals(0, list.getSize());

		LinkedNode[] nodes = { new LinkedNode(1), new LinkedNode(2), new LinkedNode(3), new LinkedNode(4) };
		LinkedHead chain = listOf(nodes);
		// removeFrom by index returns the node at that index and cuts it and everything after it.
		// From 4 nodes at index 3 this leaves 3; then from index 1 it leaves 1, whose next is
		// null.
		assertSame(nodes[3], chain.removeFrom(3));
		assertEquals(3, chain.getSize());
		assertSame(nodes[1], chain.removeFrom(1));
		assertEquals(1, chain.getSize());
		assertSame(nodes[0], chain.getLast());
		assertNull(nodes[0].next);
		chain.removeFrom(0);
		assertEquals(0, chain.getSize());
		assertNull(chain.getFirst());
		assertNull(chain.getLast());
	}
}

// Stand-in for Twilight Forest's Lich boss: a plain mob, known to the mod by this class name; not the real class.
package twilightforest.entity.boss;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Lich extends Mob {
    public Lich(EntityType<?> type, Level level) {
        super(type, level);
    }
}
